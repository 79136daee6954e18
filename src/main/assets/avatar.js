// Draws a person as a stack of layers, one per part: each a plain solid shape tagged with the
// id of its part. The hair and face layers take the hair and skin colours, the bubble its text.
var LAYERS = [ // part, left, top, width, height (% of the person's box), corners, colour
  ['background', 0, 0, 100, 100, '0', '#7cb342'],
  ['bianshen', 4, 4, 12, 12, '50%', '#d81b60'],
  ['cloth', 18, 72, 64, 28, '40% 40% 0 0', '#43a047'],
  ['face', 27, 24, 46, 50, '45%', ''],
  ['hair', 23, 14, 54, 20, '50% 50% 12% 12%', ''],
  ['eyebrow', 35, 39, 30, 3, '2px', '#5d4037'],
  ['eye', 36, 44, 28, 6, '50%', '#1e88e5'],
  ['glass', 32, 42, 36, 10, '6px', 'rgba(84,110,122,0.6)'],
  ['nose', 46, 51, 8, 9, '40%', '#fb8c00'],
  ['mouth', 40, 62, 20, 5, '0 0 50% 50%', '#e53935'],
  ['feature', 31, 55, 9, 6, '50%', '#8e24aa'],
  ['express', 64, 30, 12, 10, '50%', '#fdd835'],
  ['hat', 21, 4, 58, 14, '10px 10px 0 0', '#3949ab'],
  ['hobby', 80, 60, 16, 16, '4px', '#00acc1'],
  ['bubble', 56, 2, 42, 16, '12px', '#ffffff']
];
var SHADES = [1, 0.7, 1.3];
var CORNERS = ['45%', '30%', '50% 50% 20% 20%'];

// parts: the parts this person draws (all of LAYERS when left out).
function Person(box, parts) {
  this.layers = {};
  for (var i = 0; i < LAYERS.length; i++) {
    var d = LAYERS[i];
    if (parts && parts.indexOf(d[0]) < 0) continue;
    var el = document.createElement('div');
    el.className = 'layer ' + d[0];
    el.style.cssText = 'position:absolute;box-sizing:border-box;overflow:hidden;font:bold 12px sans-serif;' +
        'left:' + d[1] + '%;top:' + d[2] + '%;width:' + d[3] + '%;height:' + d[4] + '%;' +
        'border-radius:' + d[5] + ';background:' + d[6] + ';display:none';
    box.appendChild(el);
    this.layers[d[0]] = el;
  }
}
Person.prototype.set = function (part, id) {
  var el = this.layers[part];
  el.setAttribute('data-id', id);
  el.style.display = (id == 0) ? 'none' : 'block';
  var k = Math.abs(id) % 3;
  if (part == 'hair' || part == 'face') el.style.borderRadius = CORNERS[k];
  else if (part != 'bubble') el.style.filter = 'brightness(' + SHADES[k] + ')';
};
Person.prototype.color = function (part, color) {
  this.layers[part].style.background = color;
};
Person.prototype.text = function (text) {
  this.layers.bubble.textContent = text;
  this.layers.bubble.style.padding = '2px 8px';
};
// person: the JSON the editor builds, {hair: {id, color}, face: {id, color}, eye: {id}, ...}
Person.prototype.init = function (person) {
  for (var key in person) {
    var part = (key == 'bdBubble') ? 'bubble' : key;
    if (!this.layers[part]) continue;
    this.set(part, person[key].id);
    if (person[key].color) this.color(part, person[key].color);
  }
};

// The page functions of the 17 part types, in the editor's type order.
var FUNCTIONS = ['changeHair', 'changeHairColor', 'changeFace', 'changeSkinColor', 'changeEyebrow',
  'changeEye', 'changeMouth', 'changeNose', 'changeFeature', 'changeGlass', 'changeCloth', 'changeHat',
  'changeHobby', 'changeBackground', 'changeExpress', 'changeBubble', 'changeBianshen'];
var FUNCTION_PARTS = ['hair', 'hair', 'face', 'face', 'eyebrow', 'eye', 'mouth', 'nose', 'feature',
  'glass', 'cloth', 'hat', 'hobby', 'background', 'express', 'bubble', 'bianshen'];

// Defines name + suffix for each type on the person that target() gives.
function definePartFunctions(suffix, target) {
  FUNCTIONS.forEach(function (name, type) {
    window[name + suffix] = function (value) {
      var person = target(type);
      if (type == 1 || type == 3) person.color(FUNCTION_PARTS[type], value);
      else person.set(FUNCTION_PARTS[type], value);
    };
  });
}
